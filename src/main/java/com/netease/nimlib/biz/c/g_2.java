/*
 * Builds the response-handler table. b() pairs response message classes with the handlers that
 * process them, using the a(Class, handler) that g_2 inherits, and writes a log line once all
 * pairs are in. a() starts this by submitting a Runnable to the executor from biz.i_2, and that
 * Runnable reaches the private b() through the static a(g_2). Registration therefore runs off the
 * calling thread. Several classes share one handler instance, grouped in braces, and
 * plugin-supplied pairs are merged partway through the sequence.
 */
package com.netease.nimlib.biz.c;

import com.netease.nimlib.biz.c.i.k_2;
import com.netease.nimlib.biz.c.i.n_2;
import com.netease.nimlib.biz.c.i.o_2;
import com.netease.nimlib.biz.c.i.p_2;
import com.netease.nimlib.biz.c.i.q_2;
import com.netease.nimlib.biz.c.k.l_2;
import com.netease.nimlib.biz.c.k.m_2;
import com.netease.nimlib.biz.e.j.aa_2;
import com.netease.nimlib.biz.e.j.ab_2;
import com.netease.nimlib.biz.e.j.ac_2;
import com.netease.nimlib.biz.e.j.ad_2;
import com.netease.nimlib.biz.e.j.ae_2;
import com.netease.nimlib.biz.e.j.r_2;
import com.netease.nimlib.biz.e.j.t_2;
import com.netease.nimlib.biz.e.j.u_2;
import com.netease.nimlib.biz.e.j.x_2;
import com.netease.nimlib.biz.e.j.y_2;
import com.netease.nimlib.biz.e.j.z_2;
import com.netease.nimlib.biz.e.l.s_2;
import com.netease.nimlib.biz.e.l.v_2;
import com.netease.nimlib.biz.e.l.w_2;
import com.netease.nimlib.push.a.c.b;

import java.util.Map;

/**
 * The table itself is not kept here; g_2 adds entries only through the a(Class, handler) it
 * inherits.
 */
class g_2 extends e_2 {

    /**
     * Holder for a shared instance. The JVM initializes a_2, and so builds g_2.a, only on first
     * access to a_2.a, and it does this once even under concurrent access. g_2's own constructor
     * registers nothing, so a() must still be called.
     */
    public static class a_2 {
        static g_2 a = new g_2();
    }

    public g_2() {
    }

    /**
     * Static bridge that lets the anonymous Runnable in a() run the private b() on a given
     * instance. Calling it directly registers synchronously on the caller's thread.
     */
    public static void a(g_2 registry) {
        registry.b();
    }

    // Maps each response type to its handler; a null handler registers the type without one.
    private void b() {
        // b here is the imported push.a.c.b, not the biz.e.i.b registered just below. Unqualified
        // names in this method resolve through the imports, so changing an import retargets every
        // class literal that uses that name.
        a(b.class, new com.netease.nimlib.push.a.a.b(false));
        a(com.netease.nimlib.biz.e.f.j_2.class, new com.netease.nimlib.biz.c.d.c_2());
        a(com.netease.nimlib.biz.e.f.e_2.class, new com.netease.nimlib.biz.c.d.a_2());
        a(com.netease.nimlib.biz.e.i.b.class, new com.netease.nimlib.biz.c.h.a_2());
        a(com.netease.nimlib.push.a.c.g_2.class, new com.netease.nimlib.push.a.a.e_2(false));
        a(com.netease.nimlib.push.a.c.e_2.class, new com.netease.nimlib.push.a.a.d_2(false));
        a(com.netease.nimlib.biz.e.j.i_2.class, new com.netease.nimlib.biz.c.i.d_2());
        a(u_2.class, new com.netease.nimlib.biz.c.i.g_2());
        {
            // One instance is bound to six biz.e.a response classes, so whatever state it holds is
            // shared among them. To give one of these types its own handler, move that type out of
            // this block.
            com.netease.nimlib.biz.c.a.a_2 handler = new com.netease.nimlib.biz.c.a.a_2();
            a(com.netease.nimlib.biz.e.a.c_2.class, handler);
            a(com.netease.nimlib.biz.e.a.d_2.class, handler);
            a(com.netease.nimlib.biz.e.a.a_2.class, handler);
            a(com.netease.nimlib.biz.e.a.f_2.class, handler);
            a(com.netease.nimlib.biz.e.a.b.class, handler);
            a(com.netease.nimlib.biz.e.a.e_2.class, handler);
        }
        {
            // k_2 is the imported biz.c.i.k_2 and serves one biz.e.f class and three biz.e.j
            // classes. Here r_2 is the imported biz.e.j.r_2, distinct from the biz.e.l.r_2
            // registered without a handler further down.
            k_2 handler = new k_2();
            a(com.netease.nimlib.biz.e.f.g_2.class, handler);
            a(com.netease.nimlib.biz.e.j.b.class, handler);
            a(com.netease.nimlib.biz.e.j.a_2.class, handler);
            a(r_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.c.a_2.class, null);
        {
            // ac_2 is biz.e.j.ac_2 while v_2 is the imported biz.e.l.v_2, so one p_2 instance
            // handles types from two packages. The biz.e.j.v_2 registered further down is a
            // separate class with its own handler.
            p_2 handler = new p_2();
            a(ac_2.class, handler);
            a(v_2.class, handler);
        }
        a(ab_2.class, new o_2());
        {
            n_2 handler = new n_2();
            a(aa_2.class, handler);
            a(com.netease.nimlib.biz.e.f.i_2.class, handler);
        }
        a(s_2.class, new q_2());
        a(com.netease.nimlib.biz.e.l.a_2.class, null);
        a(com.netease.nimlib.biz.e.l.q_2.class, null);
        a(com.netease.nimlib.biz.e.l.r_2.class, null);
        {
            com.netease.nimlib.biz.c.i.a_2 handler = new com.netease.nimlib.biz.c.i.a_2();
            a(com.netease.nimlib.biz.e.j.c_2.class, handler);
            a(com.netease.nimlib.biz.e.f.a_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.i.f_2 handler = new com.netease.nimlib.biz.c.i.f_2();
            a(com.netease.nimlib.biz.e.j.v_2.class, handler);
            a(com.netease.nimlib.biz.e.j.o_2.class, handler);
            a(x_2.class, handler);
        }
        {
            // s_2 is written out as biz.e.j.s_2 because the imported s_2 is biz.e.l.s_2, which is
            // bound to q_2 above.
            com.netease.nimlib.biz.c.i.j_2 handler = new com.netease.nimlib.biz.c.i.j_2();
            a(t_2.class, handler);
            a(com.netease.nimlib.biz.e.j.s_2.class, handler);
            a(y_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.l.b.class, new com.netease.nimlib.biz.c.k.a_2());
        // m_2 and the l_2 used below are the imported biz.c.k handlers, while message classes with
        // the same letters are spelled out from biz.e.l.
        a(com.netease.nimlib.biz.e.l.x_2.class, new m_2());
        a(com.netease.nimlib.biz.e.l.n_2.class, new com.netease.nimlib.biz.c.k.h_2());
        a(com.netease.nimlib.biz.e.l.m_2.class, new com.netease.nimlib.biz.c.k.g_2());
        a(w_2.class, null);
        {
            com.netease.nimlib.biz.c.k.d_2 handler = new com.netease.nimlib.biz.c.k.d_2();
            a(com.netease.nimlib.biz.e.l.g_2.class, handler);
            a(com.netease.nimlib.biz.e.l.f_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.l.e_2.class, null);
        a(com.netease.nimlib.biz.e.l.d_2.class, new com.netease.nimlib.biz.c.k.c_2());
        a(com.netease.nimlib.biz.e.l.o_2.class, new com.netease.nimlib.biz.c.k.i_2());
        a(com.netease.nimlib.biz.e.l.j_2.class, null);
        a(com.netease.nimlib.biz.e.l.i_2.class, new com.netease.nimlib.biz.c.k.e_2());
        {
            l_2 handler = new l_2();
            a(com.netease.nimlib.biz.e.l.u_2.class, handler);
            a(com.netease.nimlib.biz.e.l.t_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.l.y_2.class, new com.netease.nimlib.biz.c.k.n_2());
        a(com.netease.nimlib.biz.e.l.p_2.class, new com.netease.nimlib.biz.c.k.j_2());
        a(com.netease.nimlib.biz.e.l.k_2.class, new com.netease.nimlib.biz.c.k.f_2());
        a(com.netease.nimlib.biz.e.l.c_2.class, new com.netease.nimlib.biz.c.k.b());
        a(com.netease.nimlib.biz.e.l.l_2.class, new com.netease.nimlib.biz.c.k.k_2());
        {
            com.netease.nimlib.biz.c.i.b handler = new com.netease.nimlib.biz.c.i.b();
            a(com.netease.nimlib.biz.e.j.m_2.class, handler);
            a(com.netease.nimlib.biz.e.l.h_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.j.n_2.class, null);
        a(com.netease.nimlib.biz.e.d.g_2.class, new com.netease.nimlib.biz.c.c.b());
        a(com.netease.nimlib.biz.e.d.f_2.class, null);
        a(com.netease.nimlib.biz.e.d.q_2.class, new com.netease.nimlib.biz.c.c.i_2());
        a(com.netease.nimlib.biz.e.d.o_2.class, new com.netease.nimlib.biz.c.c.h_2());
        a(com.netease.nimlib.biz.e.d.l_2.class, new com.netease.nimlib.biz.c.c.e_2());
        a(com.netease.nimlib.biz.e.d.i_2.class, null);
        a(com.netease.nimlib.biz.e.d.k_2.class, new com.netease.nimlib.biz.c.c.d_2());
        {
            // One b instance covers four biz.e.b classes, while biz.e.b.a_2, just after this
            // block, gets its own biz.c.b.a_2.
            com.netease.nimlib.biz.c.b.b handler = new com.netease.nimlib.biz.c.b.b();
            a(com.netease.nimlib.biz.e.b.b.class, handler);
            a(com.netease.nimlib.biz.e.b.c_2.class, handler);
            a(com.netease.nimlib.biz.e.b.d_2.class, handler);
            a(com.netease.nimlib.biz.e.b.e_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.b.a_2.class, new com.netease.nimlib.biz.c.b.a_2());
        {
            com.netease.nimlib.biz.c.l.d_2 handler = new com.netease.nimlib.biz.c.l.d_2();
            a(com.netease.nimlib.biz.e.m.l_2.class, handler);
            a(com.netease.nimlib.biz.e.m.b.class, handler);
            a(com.netease.nimlib.biz.e.m.k_2.class, handler);
            a(com.netease.nimlib.biz.e.m.j_2.class, handler);
        }
        {
            // Eight response classes, six from biz.e.m and two from biz.e.f, all reach this same
            // c_2 instance.
            com.netease.nimlib.biz.c.l.c_2 handler = new com.netease.nimlib.biz.c.l.c_2();
            a(com.netease.nimlib.biz.e.m.c_2.class, handler);
            a(com.netease.nimlib.biz.e.m.d_2.class, handler);
            a(com.netease.nimlib.biz.e.m.e_2.class, handler);
            a(com.netease.nimlib.biz.e.m.f_2.class, handler);
            a(com.netease.nimlib.biz.e.m.i_2.class, handler);
            a(com.netease.nimlib.biz.e.m.h_2.class, handler);
            a(com.netease.nimlib.biz.e.f.d_2.class, handler);
            a(com.netease.nimlib.biz.e.f.c_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.h.a_2.class, new com.netease.nimlib.biz.c.f.a_2());
        a(com.netease.nimlib.push.a.c.f_2.class, null);
        a(com.netease.nimlib.biz.e.e.a_2.class, null);
        a(com.netease.nimlib.biz.e.f.f_2.class, new com.netease.nimlib.biz.c.g.a_2());
        a(com.netease.nimlib.biz.e.d.m_2.class, new com.netease.nimlib.biz.c.c.f_2());
        a(com.netease.nimlib.biz.e.m.a_2.class, new com.netease.nimlib.biz.c.l.b());
        a(com.netease.nimlib.biz.e.d.n_2.class, new com.netease.nimlib.biz.c.c.g_2());
        a(com.netease.nimlib.biz.e.d.a_2.class, new com.netease.nimlib.biz.c.c.a_2());
        // Handlers contributed by plugins.
        for (Map.Entry entry : com.netease.nimlib.plugin.c_2.a().c().entrySet()) {
            // Each key is cast to Class and each value to biz.c.a_2. A wrong type throws
            // ClassCastException, which stops b() before the registrations that follow and before
            // the final log line. Plugin pairs are added after the fixed registrations above and
            // before those below.
            a((Class) entry.getKey(), (com.netease.nimlib.biz.c.a_2) entry.getValue());
        }
        a(com.netease.nimlib.j.c.a_2.class, null);
        a(com.netease.nimlib.biz.e.m.g_2.class, new com.netease.nimlib.biz.c.l.a_2());
        a(com.netease.nimlib.biz.e.d.h_2.class, new com.netease.nimlib.biz.c.c.c_2());
        {
            com.netease.nimlib.biz.c.i.l_2 handler = new com.netease.nimlib.biz.c.i.l_2();
            a(com.netease.nimlib.biz.e.j.k_2.class, handler);
            a(com.netease.nimlib.biz.e.j.l_2.class, handler);
            a(ae_2.class, handler);
            a(com.netease.nimlib.biz.e.j.h_2.class, handler);
            a(ad_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.e.a_2 handler = new com.netease.nimlib.biz.c.e.a_2();
            a(com.netease.nimlib.biz.e.g.a_2.class, handler);
            a(com.netease.nimlib.biz.e.g.b.class, handler);
        }
        {
            com.netease.nimlib.biz.c.i.c_2 handler = new com.netease.nimlib.biz.c.i.c_2();
            a(com.netease.nimlib.biz.e.j.g_2.class, handler);
            a(com.netease.nimlib.biz.e.j.f_2.class, handler);
            a(com.netease.nimlib.biz.e.f.b.class, handler);
            a(com.netease.nimlib.biz.e.j.e_2.class, handler);
            a(com.netease.nimlib.biz.e.j.d_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.i.e_2 handler = new com.netease.nimlib.biz.c.i.e_2();
            a(com.netease.nimlib.biz.e.j.w_2.class, handler);
            a(com.netease.nimlib.biz.e.j.j_2.class, handler);
        }
        {
            // The biz.e.k response classes are split among five biz.c.j handler instances across
            // this and the next four blocks, so no state is shared between blocks.
            com.netease.nimlib.biz.c.j.e_2 handler = new com.netease.nimlib.biz.c.j.e_2();
            a(com.netease.nimlib.biz.e.k.k_2.class, handler);
            a(com.netease.nimlib.biz.e.k.i_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.j.c_2 handler = new com.netease.nimlib.biz.c.j.c_2();
            a(com.netease.nimlib.biz.e.k.f_2.class, handler);
            a(com.netease.nimlib.biz.e.k.p_2.class, handler);
            a(com.netease.nimlib.biz.e.k.e_2.class, handler);
            a(com.netease.nimlib.biz.e.k.o_2.class, handler);
            a(com.netease.nimlib.biz.e.k.j_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.j.a_2 handler = new com.netease.nimlib.biz.c.j.a_2();
            a(com.netease.nimlib.biz.e.k.a_2.class, handler);
            a(com.netease.nimlib.biz.e.k.l_2.class, handler);
            a(com.netease.nimlib.biz.e.k.s_2.class, handler);
            a(com.netease.nimlib.biz.e.k.h_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.j.b handler = new com.netease.nimlib.biz.c.j.b();
            a(com.netease.nimlib.biz.e.k.c_2.class, handler);
            a(com.netease.nimlib.biz.e.k.u_2.class, handler);
            a(com.netease.nimlib.biz.e.k.n_2.class, handler);
            a(com.netease.nimlib.biz.e.k.b.class, handler);
            a(com.netease.nimlib.biz.e.k.t_2.class, handler);
            a(com.netease.nimlib.biz.e.k.m_2.class, handler);
            a(com.netease.nimlib.biz.e.k.g_2.class, handler);
        }
        {
            com.netease.nimlib.biz.c.j.d_2 handler = new com.netease.nimlib.biz.c.j.d_2();
            a(com.netease.nimlib.biz.e.k.d_2.class, handler);
            a(com.netease.nimlib.biz.e.k.r_2.class, handler);
            a(com.netease.nimlib.biz.e.k.q_2.class, handler);
        }
        a(com.netease.nimlib.biz.e.f.h_2.class, new com.netease.nimlib.biz.c.d.b());
        a(com.netease.nimlib.biz.e.j.p_2.class, new com.netease.nimlib.biz.c.i.h_2());
        a(com.netease.nimlib.biz.e.j.q_2.class, new com.netease.nimlib.biz.c.i.i_2());
        a(z_2.class, new com.netease.nimlib.biz.c.i.m_2());
        a(com.netease.nimlib.biz.e.d.b.class, null);
        a(com.netease.nimlib.biz.e.d.e_2.class, null);
        a(com.netease.nimlib.biz.e.d.d_2.class, null);
        a(com.netease.nimlib.biz.e.d.c_2.class, null);
        // This line is reached only after every registration above, including the plugin loop, has
        // returned. If any call throws, the line is skipped, so its absence from the log points to
        // a failed registration.
        com.netease.nimlib.log.c.b.a_2.N("ResponseFactoryUI register handlers done");
    }

    // Registration runs on the executor rather than the calling thread.
    @Override
    public void a() {
        // execute hands the Runnable to the executor from biz.i_2.a().c(), so a() may return
        // before b() has run. Code that looks up handlers right after calling a() cannot count on
        // them being present.
        com.netease.nimlib.biz.i_2.a().c().execute(new Runnable() {
            @Override
            public void run() {
                g_2.a(g_2.this);
            }
        });
    }
}
