/*
 * Stand-in for the Matisse image picker library (not served by the registry): the default image
 * loader of a selection.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Empty in this stub; the library's GlideEngine loads images through Glide.
 */
public class GlideEngine implements ImageEngine {
}
