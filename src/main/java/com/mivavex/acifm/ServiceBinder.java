/*
 * Binder that carries the RadioMediaPlayerService passed in at construction.
 */
package com.mivavex.acifm;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final RadioMediaPlayerService service;

    public ServiceBinder(RadioMediaPlayerService outer) {
        this.service = outer;
    }
}
