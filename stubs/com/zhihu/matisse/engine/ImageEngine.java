/*
 * Stand-in for the Matisse image picker library (not served by the registry): the picker's image
 * loader type. The stand-in picker hands the pick to the system's document picker and draws no
 * thumbnails, so it calls no loader method.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
