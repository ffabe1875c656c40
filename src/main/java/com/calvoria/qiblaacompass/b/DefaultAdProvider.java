/*
 * Maps key strings to objects of type b by overriding e's a and b. Each object comes either from a
 * static helper in the facebook or admob packages, or is built directly with type a_2.FACEBOOK and
 * an id string. Keys are compared case-insensitively, and any unmatched key falls through to a
 * default.
 */
package com.calvoria.qiblaacompass.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.oak.ad_facade.a.a_2;
import tech.oak.ad_facade.a.b;
import tech.oak.ad_facade.e;

public class DefaultAdProvider extends e
{

    public DefaultAdProvider(Context context)
    {
        super(context);
    }

    /**
     * "top" and every unmatched key get the facebook helper's result. Only "bottom" uses the admob
     * helper, which is passed the inherited field a.
     */
    @Override
    protected b a(String adsId)
    {
        if(adsId.equalsIgnoreCase("top"))
        {
            return tech.oak.ad_facade.facebook.a_2.a();
        }
        if(adsId.equalsIgnoreCase("bottom"))
        {
            return tech.oak.ad_facade.admob.a_2.b(a);
        }
        return tech.oak.ad_facade.facebook.a_2.a();
    }

    /**
     * List order is kept as built: for "tutorial" the admob entry comes first, then the FACEBOOK
     * one. The lists returned through Arrays.asList are fixed-size, unlike the ArrayList ones.
     */
    @Override
    protected List<b> b(String adsId)
    {
        if(adsId.equalsIgnoreCase("main"))
        {
            b facebook = new b();
            facebook.a(a_2.FACEBOOK);
            facebook.b("0000000000000000_0000000000000000");
            return Arrays.asList(facebook);
        } else if(adsId.equalsIgnoreCase("tutorial"))
        {
            List<b> res = new ArrayList<>();
            res.add(tech.oak.ad_facade.admob.a_2.a(a));
            b facebook = new b();
            facebook.a(a_2.FACEBOOK);
            facebook.b("0000000000000000_0000000000000000");
            res.add(facebook);
            return res;
        } else if(adsId.equalsIgnoreCase("firstmenu"))
        {
            List<b> res = new ArrayList<>();
            b facebook = new b();
            facebook.a(a_2.FACEBOOK);
            facebook.b("0000000000000000_0000000000000000");
            res.add(facebook);
            return res;
        } else if(adsId.equalsIgnoreCase("secondmenu"))
        {
            return Arrays.asList(tech.oak.ad_facade.admob.a_2.a(a));
        }
        return  Arrays.asList(tech.oak.ad_facade.admob.a_2.a(a));
    }
}
