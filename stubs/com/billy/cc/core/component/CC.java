// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: finds components by name
// from META-INF/services/com.billy.cc.core.component.IComponent and runs sync and async calls on them.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {

    /** Key of the value set by setParamWithNoKey and successWithNoKey. */
    static final String NO_KEY = "<cc_no_key>";
    /** How long a sync call waits for a result sent later. */
    static final long SYNC_TIMEOUT_MS = 2000;

    private static Application application;
    private static Map<String, IComponent> components;
    private static final AtomicInteger callCount = new AtomicInteger();
    /** Calls still waiting for sendCCResult, by call id. */
    private static final Map<String, CC> waiting = new ConcurrentHashMap<>();

    private final String componentName;
    private final String callId;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String actionName;
    private Context context;
    private IComponentCallback callback;
    private final CountDownLatch resultLatch = new CountDownLatch(1);
    private volatile CCResult result;

    private CC(String componentName) {
        this.componentName = componentName;
        this.callId = componentName + "-" + callCount.incrementAndGet();
    }

    /** Keeps the application as the context of calls built without one. */
    public static void init(Application app) {
        application = app;
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Delivers the result of the call with this id; an unknown or finished call is ignored. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = waiting.remove(callId);
        if (cc != null) {
            cc.deliver(result);
        }
    }

    /** The components listed in the services resource, made once and indexed by name. */
    private static synchronized Map<String, IComponent> components() {
        if (components == null) {
            components = new HashMap<>();
            for (IComponent component : ServiceLoader.load(IComponent.class, CC.class.getClassLoader())) {
                components.put(component.getName(), component);
            }
        }
        return components;
    }

    public String getActionName() {
        return actionName;
    }

    public Context getContext() {
        return context != null ? context : application;
    }

    public String getCallId() {
        return callId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public <T> T getParamItemWithNoKey(T defaultValue) {
        return getParamItem(NO_KEY, defaultValue);
    }

    /** Runs the call on this thread and waits (at most SYNC_TIMEOUT_MS) for a result sent later. */
    public CCResult call() {
        boolean resultComesLater = start();
        if (resultComesLater) {
            try {
                resultLatch.await(SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (result == null) {
            waiting.remove(callId);
            return resultComesLater
                    ? CCResult.error("timeout: no result from " + componentName)
                    : CCResult.error(componentName + " sent no result");
        }
        return result;
    }

    /** Runs the call on this thread; the result reaches the callback on the main thread whenever it is sent. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        boolean resultComesLater = start();
        if (!resultComesLater && waiting.remove(callId) != null) {
            deliver(CCResult.error(componentName + " sent no result"));
        }
        return callId;
    }

    /** Hands the call to its component; when there is none, delivers that error and returns false. */
    private boolean start() {
        IComponent component = components().get(componentName);
        if (component == null) {
            deliver(CCResult.error("no such component: " + componentName));
            return false;
        }
        waiting.put(callId, this);
        return component.onCall(this);
    }

    private void deliver(final CCResult ccResult) {
        result = ccResult;
        if (callback == null) {
            resultLatch.countDown();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CC.this, ccResult);
            }
        });
    }

    public static class Builder {

        private final CC cc;

        private Builder(String componentName) {
            cc = new CC(componentName);
        }

        public Builder setActionName(String actionName) {
            cc.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            cc.context = context;
            return this;
        }

        public Builder addParam(String key, Object value) {
            cc.params.put(key, value);
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            cc.params.clear();
            cc.params.putAll(params);
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            cc.params.put(NO_KEY, value);
            return this;
        }

        public CC build() {
            return cc;
        }
    }
}
