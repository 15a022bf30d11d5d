/*
 * Empty interface with no methods, so it defines no callbacks.
 */
package com.mivavex.acifm;

interface ServiceCallback {
}
