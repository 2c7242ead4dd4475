package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the platform's EGL entry point, which needs the phone's native EGL: its EGL
 * has no context, display or config and answers every query with nothing, so libGDX's Android
 * backend can create its surface under Robolectric.
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class[]{EGL10.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
    }

    public abstract GL getGL();
}
