package com.facebook.internal.g0.f;

import b.u.v;

import c.b.n;
import c.b.q;

import java.util.ArrayList;

import org.json.JSONException;

public final class c_2 implements n.f_2 {

    public final ArrayList a;

    public c_2(ArrayList reports) {
        this.a = reports;
    }

    @Override
    public void a(q response) {
        try {
            // Names are handed on only for an error-free response with "success" true; a missing
            // key throws and is ignored.
            if (response.c_4 == null && response.b.getBoolean("success")) {
                for (int i = 0; a.size() > i; i++) {
                    v.e(((a_2) a.get(i)).a);
                }
            }
        } catch (JSONException je){}
    }

}
