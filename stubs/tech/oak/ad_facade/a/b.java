package tech.oak.ad_facade.a;

/** Stand-in for the ad facade's ad config (the app's ad library, not served): a network and an ad id. */
public class b {
    public a_2 network;
    public String id;

    public void a(a_2 network) {
        this.network = network;
    }

    public void b(String id) {
        this.id = id;
    }
}
