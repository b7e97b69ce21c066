// Stand-in for the mcxiaoke event bus (com.mcxiaoke.bus): not served here. A small real event bus:
// post(event) calls every registered object's @BusReceiver methods whose single parameter accepts
// the event, on the main thread.
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Bus {
    private static final Bus DEFAULT = new Bus();

    private final Map<Object, List<Method>> receivers = new LinkedHashMap<Object, List<Method>>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Bus getDefault() {
        return DEFAULT;
    }

    /** Registers the object's @BusReceiver methods, its superclasses' included (an override counts once). */
    public void register(Object target) {
        List<Method> methods = new ArrayList<Method>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(BusReceiver.class) && m.getParameterTypes().length == 1
                        && seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (receivers) {
            receivers.put(target, methods);
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            receivers.remove(target);
        }
    }

    /** Delivers at once when posted on the main thread, otherwise through the main looper. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (receivers) {
            snapshot = new LinkedHashMap<Object, List<Method>>(receivers);
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                synchronized (receivers) {
                    if (!receivers.containsKey(entry.getKey())) {
                        break;
                    }
                }
                try {
                    method.invoke(entry.getKey(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }
}
