/*
 * Message with 26 optional nested message fields, each tracked by one bit of b_3 in field order.
 * Each has-style method tests a bit and the matching getter returns the field. a writes every
 * present field under its field number, and c computes and caches the encoded size that a relies
 * on. A shared default instance, filled with each field type's default in the static block, is
 * returned by a(); builders come from ac through ad() and a(prototype).
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class ab extends com.google.protobuf.jpush.h {
    /**
     * Default instance shared by every caller of a(); the static block fills all of its fields, so
     * none of them is null.
     */
    private static final ab a = new ab();
    ai A;
    as B;
    // Presence bits of the optional fields.
    int b_3;
    bl c;
    bn d_3;
    bi e_2;
    be f_3;
    d g;
    h h_2;
    j i;
    o j_3;
    s k;
    m l;
    q m_2;
    u_2 n;
    ba o_2;
    aq p;
    bc q_2;
    ay r;
    b s_2;
    f t;
    af u;
    bp v;
    am w;
    aw x;
    ak y;
    au z;
    // Memoized initialization state and serialized size; -1 means not computed yet.
    private byte C = -1;
    private int D = -1;

    static {
        a.c = bl.a();
        a.d_3 = bn.a();
        a.e_2 = bi.a();
        a.f_3 = be.a();
        a.g = d.a();
        a.h_2 = h.a();
        a.i = j.a();
        a.j_3 = o.a();
        a.k = s.a();
        a.l = m.a();
        a.m_2 = q.a();
        a.n = u_2.a();
        a.o_2 = ba.a();
        a.p = aq.a();
        a.q_2 = bc.a();
        a.r = ay.a();
        a.s_2 = b.a();
        a.t = f.a();
        a.u = af.a();
        a.v = bp.a();
        a.w = am.a();
        a.x = aw.a();
        a.y = ak.a();
        a.z = au.a();
        a.A = ai.a();
        a.B = as.a();
    }

    /**
     * Used only for the shared default instance.
     */
    private ab() {
    }

    private ab(ac builder) {
        super((byte) 0);
    }

    /**
     * Package constructor for the builder; the marker byte only sets it apart from the private
     * one-argument constructor.
     */
    ab(ac builder, byte marker) {
        this(builder);
    }

    public static ab a() {
        return a;
    }

    /**
     * Starts a fresh builder and merges the prototype into it, so the builder begins as a copy.
     */
    public static ac a(ab prototype) {
        return ac.access$4400().a(prototype);
    }

    public static ac ad() {
        return ac.access$4400();
    }

    /**
     * Bit masks follow field order: bit 1 is field 1 up to 32768 for field 16, so 4096 (1 << 12)
     * here is field 13.
     */
    public final boolean A() {
        return (this.b_3 & 4096) == 4096;
    }

    public final ba B() {
        return this.o_2;
    }

    public final boolean C() {
        return (this.b_3 & 8192) == 8192;
    }

    public final aq D() {
        return this.p;
    }

    /**
     * 16384 is field 15.
     */
    public final boolean E() {
        return (this.b_3 & 16384) == 16384;
    }

    public final bc F() {
        return this.q_2;
    }

    public final boolean G() {
        return (this.b_3 & 32768) == 32768;
    }

    public final ay H() {
        return this.r;
    }

    public final boolean I() {
        return (this.b_3 & 65536) == 65536;
    }

    public final b J() {
        return this.s_2;
    }

    public final boolean K() {
        return (this.b_3 & 131072) == 131072;
    }

    public final f L() {
        return this.t;
    }

    /**
     * 262144 is the 19th bit and belongs to field 20; the next bit, 524288, jumps to field 23.
     */
    public final boolean M() {
        return (this.b_3 & 262144) == 262144;
    }

    public final af N() {
        return this.u;
    }

    public final boolean O() {
        return (this.b_3 & 524288) == 524288;
    }

    public final bp P() {
        return this.v;
    }

    /**
     * 1048576 is field 31, the first of the run 31 to 36 held by the last six bits.
     */
    public final boolean Q() {
        return (this.b_3 & 1048576) == 1048576;
    }

    public final am R() {
        return this.w;
    }

    public final boolean S() {
        return (this.b_3 & 2097152) == 2097152;
    }

    public final aw T() {
        return this.x;
    }

    public final boolean U() {
        return (this.b_3 & 4194304) == 4194304;
    }

    public final ak V() {
        return this.y;
    }

    /**
     * 8388608 is field 34, returned by X().
     */
    public final boolean W() {
        return (this.b_3 & 8388608) == 8388608;
    }

    public final au X() {
        return this.z;
    }

    public final boolean Y() {
        return (this.b_3 & 16777216) == 16777216;
    }

    public final ai Z() {
        return this.A;
    }

    /**
     * Calls c() first so the size is computed and cached before writing; fields are written in
     * ascending number order and absent ones are skipped.
     */
    @Override
    public final void a(com.google.protobuf.jpush.e output) throws IOException {
        c();
        if ((this.b_3 & 1) == 1) {
            output.a(1, this.c);
        }
        if ((this.b_3 & 2) == 2) {
            output.a(2, this.d_3);
        }
        if ((this.b_3 & 4) == 4) {
            output.a(3, this.e_2);
        }
        if ((this.b_3 & 8) == 8) {
            output.a(4, this.f_3);
        }
        if ((this.b_3 & 16) == 16) {
            output.a(5, this.g);
        }
        if ((this.b_3 & 32) == 32) {
            output.a(6, this.h_2);
        }
        if ((this.b_3 & 64) == 64) {
            output.a(7, this.i);
        }
        if ((this.b_3 & 128) == 128) {
            output.a(8, this.j_3);
        }
        if ((this.b_3 & 256) == 256) {
            output.a(9, this.k);
        }
        if ((this.b_3 & 512) == 512) {
            output.a(10, this.l);
        }
        if ((this.b_3 & 1024) == 1024) {
            output.a(11, this.m_2);
        }
        if ((this.b_3 & 2048) == 2048) {
            output.a(12, this.n);
        }
        if ((this.b_3 & 4096) == 4096) {
            output.a(13, this.o_2);
        }
        if ((this.b_3 & 8192) == 8192) {
            output.a(14, this.p);
        }
        if ((this.b_3 & 16384) == 16384) {
            output.a(15, this.q_2);
        }
        if ((this.b_3 & 32768) == 32768) {
            output.a(16, this.r);
        }
        if ((this.b_3 & 65536) == 65536) {
            // No field 17 exists in this message, so bit 65536 writes field 18.
            output.a(18, this.s_2);
        }
        if ((this.b_3 & 131072) == 131072) {
            output.a(19, this.t);
        }
        if ((this.b_3 & 262144) == 262144) {
            output.a(20, this.u);
        }
        if ((this.b_3 & 524288) == 524288) {
            output.a(23, this.v);
        }
        if ((this.b_3 & 1048576) == 1048576) {
            output.a(31, this.w);
        }
        if ((this.b_3 & 2097152) == 2097152) {
            output.a(32, this.x);
        }
        if ((this.b_3 & 4194304) == 4194304) {
            output.a(33, this.y);
        }
        if ((this.b_3 & 8388608) == 8388608) {
            output.a(34, this.z);
        }
        if ((this.b_3 & 16777216) == 16777216) {
            output.a(35, this.A);
        }
        // The last bit, 33554432 (1 << 25), is field 36.
        if ((this.b_3 & 33554432) == 33554432) {
            output.a(36, this.B);
        }
    }

    public final boolean aa() {
        return (this.b_3 & 33554432) == 33554432;
    }

    public final as ab() {
        return this.B;
    }

    /**
     * The initialization check is memoized in C; nothing is tested, so the first call stores 1 and
     * every call returns true.
     */
    public final boolean ac() {
        byte memoized = this.C;
        if (memoized == -1) {
            this.C = (byte) 1;
            memoized = (byte) 1;
        }
        return memoized == (byte) 1;
    }

    public final boolean b() {
        return (this.b_3 & 1) == 1;
    }

    @Override
    public final int c() {
        // The size is computed once and kept in D; later calls return it directly, so a change to
        // fields after the first call would not be reflected.
        int size = this.D;
        if (size == -1) {
            size = 0;
            // Each present field adds e.b(number, value), its tagged encoded size; with no bits
            // set the result stays 0.
            if ((this.b_3 & 1) == 1) {
                size = com.google.protobuf.jpush.e.b(1, this.c) + 0;
            }
            if ((this.b_3 & 2) == 2) {
                size += com.google.protobuf.jpush.e.b(2, this.d_3);
            }
            if ((this.b_3 & 4) == 4) {
                size += com.google.protobuf.jpush.e.b(3, this.e_2);
            }
            if ((this.b_3 & 8) == 8) {
                size += com.google.protobuf.jpush.e.b(4, this.f_3);
            }
            if ((this.b_3 & 16) == 16) {
                size += com.google.protobuf.jpush.e.b(5, this.g);
            }
            if ((this.b_3 & 32) == 32) {
                size += com.google.protobuf.jpush.e.b(6, this.h_2);
            }
            if ((this.b_3 & 64) == 64) {
                size += com.google.protobuf.jpush.e.b(7, this.i);
            }
            if ((this.b_3 & 128) == 128) {
                size += com.google.protobuf.jpush.e.b(8, this.j_3);
            }
            if ((this.b_3 & 256) == 256) {
                size += com.google.protobuf.jpush.e.b(9, this.k);
            }
            if ((this.b_3 & 512) == 512) {
                size += com.google.protobuf.jpush.e.b(10, this.l);
            }
            if ((this.b_3 & 1024) == 1024) {
                size += com.google.protobuf.jpush.e.b(11, this.m_2);
            }
            if ((this.b_3 & 2048) == 2048) {
                size += com.google.protobuf.jpush.e.b(12, this.n);
            }
            if ((this.b_3 & 4096) == 4096) {
                size += com.google.protobuf.jpush.e.b(13, this.o_2);
            }
            if ((this.b_3 & 8192) == 8192) {
                size += com.google.protobuf.jpush.e.b(14, this.p);
            }
            if ((this.b_3 & 16384) == 16384) {
                size += com.google.protobuf.jpush.e.b(15, this.q_2);
            }
            if ((this.b_3 & 32768) == 32768) {
                size += com.google.protobuf.jpush.e.b(16, this.r);
            }
            if ((this.b_3 & 65536) == 65536) {
                size += com.google.protobuf.jpush.e.b(18, this.s_2);
            }
            if ((this.b_3 & 131072) == 131072) {
                size += com.google.protobuf.jpush.e.b(19, this.t);
            }
            if ((this.b_3 & 262144) == 262144) {
                size += com.google.protobuf.jpush.e.b(20, this.u);
            }
            if ((this.b_3 & 524288) == 524288) {
                size += com.google.protobuf.jpush.e.b(23, this.v);
            }
            if ((this.b_3 & 1048576) == 1048576) {
                size += com.google.protobuf.jpush.e.b(31, this.w);
            }
            if ((this.b_3 & 2097152) == 2097152) {
                size += com.google.protobuf.jpush.e.b(32, this.x);
            }
            if ((this.b_3 & 4194304) == 4194304) {
                size += com.google.protobuf.jpush.e.b(33, this.y);
            }
            if ((this.b_3 & 8388608) == 8388608) {
                size += com.google.protobuf.jpush.e.b(34, this.z);
            }
            if ((this.b_3 & 16777216) == 16777216) {
                size += com.google.protobuf.jpush.e.b(35, this.A);
            }
            if ((this.b_3 & 33554432) == 33554432) {
                size += com.google.protobuf.jpush.e.b(36, this.B);
            }
            // Caching the sum means the walk over 26 bits runs once, even though a calls c() on
            // every write.
            this.D = size;
        }
        return size;
    }

    /**
     * Getters return the field whether or not its bit is set, so check the paired has method
     * first, for example b() before d().
     */
    public final bl d() {
        return this.c;
    }

    public final boolean e() {
        return (this.b_3 & 2) == 2;
    }

    public final bn f() {
        return this.d_3;
    }

    /**
     * Bit 4 is field 3, returned by h().
     */
    public final boolean g() {
        return (this.b_3 & 4) == 4;
    }

    public final bi h() {
        return this.e_2;
    }

    public final boolean i() {
        return (this.b_3 & 8) == 8;
    }

    public final be j() {
        return this.f_3;
    }

    public final boolean k() {
        return (this.b_3 & 16) == 16;
    }

    public final d l() {
        return this.g;
    }

    public final boolean m() {
        return (this.b_3 & 32) == 32;
    }

    public final h n() {
        return this.h_2;
    }

    public final boolean o() {
        return (this.b_3 & 64) == 64;
    }

    public final j p() {
        return this.i;
    }

    /**
     * Bit 128 is field 8, returned by r().
     */
    public final boolean q() {
        return (this.b_3 & 128) == 128;
    }

    public final o r() {
        return this.j_3;
    }

    public final boolean s() {
        return (this.b_3 & 256) == 256;
    }

    public final s t() {
        return this.k;
    }

    public final boolean u() {
        return (this.b_3 & 512) == 512;
    }

    public final m v() {
        return this.l;
    }

    public final boolean w() {
        return (this.b_3 & 1024) == 1024;
    }

    public final q x() {
        return this.m_2;
    }

    /**
     * Bit 2048 is field 12, returned by z().
     */
    public final boolean y() {
        return (this.b_3 & 2048) == 2048;
    }

    public final u_2 z() {
        return this.n;
    }
}
