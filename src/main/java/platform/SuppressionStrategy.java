/*
 * Attaches a suppressed exception through reflection and supplies a Random. ReflectionCache looks
 * up Throwable's addSuppressed and getSuppressed once, when that nested class first initializes.
 * addSuppressed then reuses the cached Method, and when no method was found the call does nothing.
 * createStrategy returns a new FallbackThreadLocalRandom on each call.
 */
package platform;

import kotlin.collections.ArraysKt;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public abstract class SuppressionStrategy {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // Reading this field starts ReflectionCache's static block on first use, so the method
            // search runs only once per class load.
            Method method = ReflectionCache.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, new Object[]{exception});
            }
        } catch (Throwable throwable) {
            // Any throwable from the null checks or the reflective call, an
            // InvocationTargetException included, is rethrown as is without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class ReflectionCache {
        public static final ReflectionCache INSTANCE = new ReflectionCache();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method method;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            int i2 = 0;
            // Scans the public methods for an addSuppressed that takes exactly one Throwable. If
            // the loop runs off the end, method is reset to null, so the last method examined is
            // not kept by mistake.
            while (true) {
                if (i2 >= length) {
                    method = null;
                    break;
                }
                method = methods[i2];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                i2++;
            }
            addSuppressedMethod = method;
            Method getSuppressed = null;
            // getSuppressed is matched by name alone, and the first hit is taken.
            for (int i3 = 0; i3 < methods.length; i3++) {
                Method candidate = methods[i3];
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    getSuppressed = candidate;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }

    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }
}
