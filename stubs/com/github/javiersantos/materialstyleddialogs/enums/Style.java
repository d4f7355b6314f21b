package com.github.javiersantos.materialstyleddialogs.enums;

/**
 * Stand-in for MaterialStyledDialogs' Style (com.github.javiersantos:MaterialStyledDialogs, not
 * served by any registry): what the coloured header of the dialog holds.
 */
public enum Style {
    HEADER_WITH_ICON, HEADER_WITH_TITLE
}
