package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the platform's GL binding, which needs the phone's native GL: the EGL
 * constants hold one, and nothing calls it.
 */
public class GLImpl implements GL {
}
