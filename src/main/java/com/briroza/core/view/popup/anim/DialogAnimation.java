package com.briroza.core.view.popup.anim;

/**
 * How a {@link com.briroza.core.view.popup.PopupDialog} animates its content when shown.
 */
public enum DialogAnimation {
    /** The content slides up from the bottom. */
    SlideBottom
}
