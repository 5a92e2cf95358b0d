/*
 * Stand-in for the React Native host (not served by a registry): a React context. With no
 * JavaScript engine, calls to JavaScript modules (such as an emitted device event) are recorded
 * and told to the listeners registered in this process.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<JSCall> calls = Collections.synchronizedList(new ArrayList<JSCall>());
    private final List<JSCallListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active = true;
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** True until the instance manager destroys this context. */
    public boolean hasActiveCatalystInstance() {
        return active;
    }

    /** The instance manager's end of this context. */
    public void release() {
        active = false;
        currentActivity = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    /** A JavaScript module whose every call is recorded and told to the listeners. */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        Object module = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                    : moduleInterface.getName();
                        }
                        JSCall call = new JSCall(moduleInterface.getSimpleName(), method.getName(),
                                args == null ? new Object[0] : args);
                        calls.add(call);
                        for (JSCallListener listener : listeners) {
                            listener.onJSCall(call);
                        }
                        return null;
                    }
                });
        return moduleInterface.cast(module);
    }

    public List<JSCall> getJSCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void addJSCallListener(JSCallListener listener) {
        listeners.add(listener);
    }

    public void removeJSCallListener(JSCallListener listener) {
        listeners.remove(listener);
    }

    public interface JSCallListener {
        void onJSCall(JSCall call);
    }

    /** One call to a JavaScript module, e.g. RCTDeviceEventEmitter.emit(name, data). */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }
    }
}
