package androidx.fragment;

/**
 * Skeleton stub for the Android Studio R-class
 */
public final class R$id {

    private R$id() { /* This constructor is intentionally empty. Nothing special is needed here. */ }

    /**
     * Compile-time constants are inlined into callers, so changing a value requires recompiling
     * them.
     */
    public static final int fragment_container_view_tag = 0x7f090120;
    public static final int special_effects_controller_view_tag = 0x7f09026e;
    public static final int visible_removing_fragment_view_tag = 0x7f090325;
}
