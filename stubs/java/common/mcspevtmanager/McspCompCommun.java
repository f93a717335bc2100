/*
 * Stand-in for the box's MCSP event manager (component bus), which this machine lacks. It is an
 * in-process bus: a McspCompCommun is one component known by its name, and a second one made under
 * the same name is the same component. Components register callbacks by class and method name,
 * subscribe to events, post events to every subscriber and call each other's sync callbacks.
 */
package common.mcspevtmanager;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class McspCompCommun {
    private static final String TAG = "McspCompCommun";
    private static final Map<String, Component> COMPONENTS = new HashMap<String, Component>();

    private final String mName;

    private static class Registration {
        Object target;
        Method notify;
        Method sync;
    }

    private static class Component {
        final Map<String, Registration> registrations = new LinkedHashMap<String, Registration>();
        final Set<Integer> events = new HashSet<Integer>();
    }

    public McspCompCommun(String name) {
        mName = name;
        component();
    }

    private Component component() {
        synchronized (COMPONENTS) {
            Component c = COMPONENTS.get(mName);
            if (c == null) {
                c = new Component();
                COMPONENTS.put(mName, c);
            }
            return c;
        }
    }

    public int MCSP_SrvEvt_Init() {
        component();
        return 0;
    }

    /** Takes the component off the bus with its registrations and subscriptions. */
    public int MCSP_SrvEvt_Uninit() {
        synchronized (COMPONENTS) {
            COMPONENTS.remove(mName);
        }
        return 0;
    }

    public int MCSP_RegisterMethod(Object target, String className, String notifyName, String syncName) {
        try {
            Class<?> cls = Class.forName(className, false, target.getClass().getClassLoader());
            Registration r = new Registration();
            r.target = target;
            r.notify = find(cls, notifyName, int.class, byte[].class, int.class);
            r.sync = find(cls, syncName, int.class, byte[].class, int.class, byte[].class, int[].class);
            Component c = component();
            synchronized (COMPONENTS) {
                c.registrations.put(className, r);
            }
            return 0;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no class " + className);
            return -1;
        }
    }

    private static Method find(Class<?> cls, String name, Class<?>... types) {
        try {
            Method m = cls.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public int MCSP_EVTSubscribe(int[] events, int count) {
        Component c = component();
        synchronized (COMPONENTS) {
            for (int i = 0; i < count; i++) {
                c.events.add(events[i]);
            }
        }
        return 0;
    }

    public int MCSP_EVTUnsubscribe(int[] events, int count) {
        Component c = component();
        synchronized (COMPONENTS) {
            for (int i = 0; i < count; i++) {
                c.events.remove(events[i]);
            }
        }
        return 0;
    }

    /** Calls the notify callback of every registration of every component subscribed to the event. */
    public int MCSP_EVTPost(int event, byte[] data, int length) {
        List<Registration> targets = new ArrayList<Registration>();
        synchronized (COMPONENTS) {
            for (Component c : COMPONENTS.values()) {
                if (c.events.contains(event)) {
                    targets.addAll(c.registrations.values());
                }
            }
        }
        byte[] payload = data == null ? new byte[0] : Arrays.copyOf(data, Math.max(0, length));
        for (Registration r : targets) {
            if (r.notify != null) {
                call(r.notify, r.target, event, payload.clone(), payload.length);
            }
        }
        return 0;
    }

    /** Calls the sync callback of the component registered under the name; -1 when there is none. */
    public int MCSP_InvokeService(String name, int cmd, byte[] data, int length, byte[] reply, int[] replyLength) {
        Registration target = null;
        synchronized (COMPONENTS) {
            Component c = COMPONENTS.get(name);
            if (c != null) {
                for (Registration r : c.registrations.values()) {
                    if (r.sync != null) {
                        target = r;
                        break;
                    }
                }
            }
        }
        if (target == null) {
            return -1;
        }
        Object ret = call(target.sync, target.target, cmd, data, length, reply, replyLength);
        return ret instanceof Integer ? (Integer) ret : -1;
    }

    public int MCSP_QueryService(String name) {
        synchronized (COMPONENTS) {
            Component c = COMPONENTS.get(name);
            return c != null && !c.registrations.isEmpty() ? 0 : -1;
        }
    }

    private static Object call(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (Exception e) {
            Log.e(TAG, "callback " + m.getName() + " failed", e);
            return null;
        }
    }
}
