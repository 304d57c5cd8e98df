package androidx.appcompat.widget;

// The UpdateDialog's holder: a is the MainActivity that confirms the update
public final class r2_2 {

    public final Object a;

    public r2_2(Object a) {
        this.a = a;
    }
}
