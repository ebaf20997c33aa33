package com.example.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.example.android.music.NatureService;
import com.example.android.service.AlamService;
import com.example.android.service.BtDataService;
import com.example.android.sharke.ServiceSharke;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Does Android's part that Robolectric leaves out: one instance of each service, whose binder
 * bindService hands over, and whose onStartCommand a startService call reaches.
 */
public final class Host {
    private final Map<Class<?>, Service> services = new HashMap<>();

    /** Creates the services the screens bind, in the order they bind each other. */
    public Host() {
        service(BtDataService.class);
        service(NatureService.class);
        service(AlamService.class);
        service(ServiceSharke.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        Service service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type).create().get();
            services.put(type, service);
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
        return (T) service;
    }

    /** Hands each intent passed to startService so far to its service's onStartCommand. */
    public void deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                service(type).onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
