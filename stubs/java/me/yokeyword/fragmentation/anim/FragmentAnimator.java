package me.yokeyword.fragmentation.anim;

/**
 * Replacement written from the app's calls for Fragmentation: the four transition animations of a
 * stack (0 = none). This replacement's transactions are not animated, so screens change at once.
 */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;
}
