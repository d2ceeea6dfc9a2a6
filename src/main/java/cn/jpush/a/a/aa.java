/*
 * Builds z messages that carry two optional nested messages: an ad under presence bit 1 and an ab
 * under bit 2. Parsing through c reads tags until the input ends, merging each nested message into
 * any value already held; setters store a value and raise its bit. f copies fields and bits into a
 * new z, and a or access$4400 reject a result whose g() is false. Copies made by e go through a
 * fresh builder.
 */
package cn.jpush.a.a;

public final class aa extends com.google.protobuf.jpush.i {
    /**
     * Presence bits: 1 marks b as set, 2 marks c.
     */
    private int a;
    private ad b;
    private ab c;

    aa() {
        // Both fields start at their types' default instances, so f on a new builder copies
        // defaults rather than null.
        this.b = ad.a();
        this.c = ab.a();
    }

    /**
     * Same check as a(), but reports an incomplete result as the checked j, carrying m's message.
     */
    static z access$4400(aa builder) throws com.google.protobuf.jpush.j {
        z result = builder.f();
        if (!result.g()) {
            com.google.protobuf.jpush.m uninitialized = new com.google.protobuf.jpush.m();
            throw new com.google.protobuf.jpush.j(uninitialized.getMessage());
        }
        return result;
    }

    static aa access$5200() {
        return new aa();
    }

    private aa c(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        while (true) {
            // Tag 10 is field 1 with wire type 2 (1<<3|2) and 18 is field 2 (2<<3|2); 0 marks the
            // end of input.
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    ae subBuilder = ad.p();
                    // When field 1 is already set, the incoming bytes are merged on top of the
                    // current value instead of replacing it.
                    if ((this.a & 1) == 1) {
                        subBuilder.a(this.b);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
                case 18: {
                    ac subBuilder = ab.ad();
                    if ((this.a & 2) == 2) {
                        subBuilder.a(this.c);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
                default:
                    // Other tags are skipped; a false return from b stops parsing and keeps what
                    // has been read so far.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    private aa e() {
        aa builder = new aa();
        // The new builder has no bits set, so each present field is simply assigned; the merge
        // branch only matters for a builder already holding a non-default value.
        z message = f();
        if (message != z.a()) {
            if (message.b()) {
                ad first = message.d();
                if ((builder.a & 1) != 1 || builder.b == ad.a()) {
                    builder.b = first;
                } else {
                    builder.b = ad.a(builder.b).a(first).b();
                }
                builder.a |= 1;
            }
            if (message.e()) {
                ab second = message.f();
                if ((builder.a & 2) != 2 || builder.c == ab.a()) {
                    builder.c = second;
                } else {
                    builder.c = ab.a(builder.c).a(second).b();
                }
                builder.a |= 2;
            }
        }
        return builder;
    }

    final z f() {
        int i = 1;
        z result = new z(this, (byte) 0);
        int fromBits = this.a;
        // Bits are copied one at a time; for example a = 2 gives i = 1, cleared to 0, then 0|2 =
        // 2. Both fields are copied even when unset, holding their defaults.
        if ((fromBits & 1) != 1) {
            i = 0;
        }
        result.c = this.b;
        if ((fromBits & 2) == 2) {
            i |= 2;
        }
        result.d = this.c;
        result.b = i;
        return result;
    }

    public final aa a(ab value) {
        // Null is refused so that a set bit never pairs with a null value.
        if (value == null) {
            throw new NullPointerException();
        }
        this.c = value;
        this.a |= 2;
        return this;
    }

    public final aa a(ad value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.b = value;
        this.a |= 1;
        return this;
    }

    public final z a() {
        z result = f();
        // Unchecked counterpart of access$4400: throws m when g() reports the result incomplete.
        if (result.g()) {
            return result;
        }
        throw new com.google.protobuf.jpush.m();
    }

    @Override
    public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return c(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return c(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.i c() {
        return e();
    }

    @Override
    public final Object clone() {
        return e();
    }

    @Override
    public final com.google.protobuf.jpush.b d() {
        return e();
    }
}
