// Stands in for Forge's event bus: a small one that calls each listener whose parameter type takes
// the posted event.
package net.minecraftforge.eventbus;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    /** A listener whose event type can be read back from it. */
    public interface Listener<T> extends Consumer<T>, Serializable {}

    private record Registered(Class<?> type, Consumer<Object> listener) {}

    private final List<Registered> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> targets = ConcurrentHashMap.newKeySet();

    /** Takes the @SubscribeEvent methods of an object, or the static ones of a class; once for each. */
    public void register(Object target) {
        if (!targets.add(target)) return;
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.add(new Registered(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(isClass ? null : target, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Listener<T> listener) {
        try {
            Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String type = ((SerializedLambda) writeReplace.invoke(listener)).getInstantiatedMethodType();
            type = type.substring(2, type.indexOf(';')).replace('/', '.');
            listeners.add(new Registered(Class.forName(type, false, listener.getClass().getClassLoader()), (Consumer<Object>) listener));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot tell the event type of " + listener, e);
        }
    }

    /**
     * Every matching listener runs in registration order, with no priorities or cancellation, and
     * post returns nothing. Forge's bus posts only Event subclasses and returns whether the event
     * was cancelled.
     */
    public void post(Object event) {
        for (Registered registered : listeners) {
            if (registered.type().isInstance(event)) registered.listener().accept(event);
        }
    }
}
