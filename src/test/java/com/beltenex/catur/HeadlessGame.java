package com.beltenex.catur;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: ChessGame on libGDX's headless backend, with a GL20 that reports every shader
 * compiled, a 720x1280 screen, an input that keeps its processor, and a platform that records
 * its calls. Steps run on the game thread between frames.
 */
public class HeadlessGame {
    public final List<String> platformCalls = Collections.synchronizedList(new ArrayList<>());
    public final ChessGame game;
    private InputProcessor processor;
    private volatile Throwable died;
    private volatile Thread gameThread;

    /** A GL20 that draws nothing and reports every shader compiled and linked. */
    public static GL20 noOpGL20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p, m, a) -> {
            if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
                int pname = (Integer) a[1];
                ((java.nio.IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            Class<?> r = m.getReturnType();
            return r == int.class ? (m.getName().equals("glGetError") ? 0 : 1) : r == String.class ? "" : r == boolean.class ? false : null;
        });
    }

    public HeadlessGame() {
        Gdx.gl = Gdx.gl20 = noOpGL20();
        PlatformInterface platform = (PlatformInterface) Proxy.newProxyInstance(PlatformInterface.class.getClassLoader(),
                new Class[]{PlatformInterface.class}, (p, m, a) -> {
                    platformCalls.add(m.getName() + (a == null ? "" : " " + a[0]));
                    if (m.getName().equals("showVideoAds")) {
                        ((VideoAdListener) a[0]).onComplete(false);
                    }
                    return m.getName().equals("isVideoAdsAvailable") ? Boolean.TRUE : null;
                });
        game = new ChessGame(platform) {
            @Override
            public void create() {
                gameThread = Thread.currentThread();
                Graphics graphics = Gdx.graphics;
                Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class},
                        (p, m, a) -> m.getName().matches("get(BackBuffer)?Width") ? 720
                                : m.getName().matches("get(BackBuffer)?Height") ? 1280 : invoke(m, graphics, a));
                Input input = Gdx.input;
                Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[]{Input.class}, (p, m, a) -> {
                    if (m.getName().equals("setInputProcessor")) processor = (InputProcessor) a[0];
                    return m.getName().equals("getInputProcessor") ? processor : invoke(m, input, a);
                });
                super.create();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died = e);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A fresh preferences folder per run, under the home folder the headless backend keeps
        // them in, which points into target/.
        System.setProperty("user.home", new java.io.File("target").getAbsolutePath());
        config.preferencesDirectory = "prefs/" + System.nanoTime();
        new HeadlessApplication(game, config);
        waitFor(() -> game.menuScreen != null && game.getScreen() == game.menuScreen, 20000);
    }

    private static Object invoke(java.lang.reflect.Method m, Object target, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Runs the step on the game thread between two frames and returns its result. */
    public <T> T call(Callable<T> step) {
        if (Thread.currentThread() == gameThread) {
            try {
                return step.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = step.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("the game thread did not run the step", died);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (result[1] instanceof RuntimeException) throw (RuntimeException) result[1];
        if (result[1] != null) throw new AssertionError(result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public void run(Runnable step) {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits, frames going on, until the condition holds on the game thread. */
    public void waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!(Gdx.app != null && Boolean.TRUE.equals(call(condition)))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(30);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap at a point of the 720x1280 world (y up), as the screen's input processor gets it. */
    public void tap(float x, float y) {
        run(() -> {
            processor.touchDown((int) x, (int) (1279 - y), 0, 0);
            processor.touchUp((int) x, (int) (1279 - y), 0, 0);
        });
    }

    /** A tap at the centre of a board square. */
    public void tapCell(int row, int col) {
        tap(46 + col * 78 + 39, 1005 - 78 * (row + 1) + 39);
    }

    public void key(int keycode) {
        run(() -> {
            processor.keyDown(keycode);
            processor.keyUp(keycode);
        });
    }

    public InputProcessor processor() {
        return processor;
    }

    /** The top dialog of a type on the stage, or null. */
    public <T extends Actor> T onStage(Class<T> type) {
        return call(() -> {
            T found = null;
            for (Actor a : game.stage.getActors()) if (type.isInstance(a)) found = type.cast(a);
            return found;
        });
    }
}
