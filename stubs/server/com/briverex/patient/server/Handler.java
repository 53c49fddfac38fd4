// Stands in for the app's backend: one endpoint, computing its answer from the request and the stored records.
package com.briverex.patient.server;

/**
 * An endpoint of the stand-in backend. Registered by path in {@link Backend}; the backend has
 * already checked the login when the endpoint asks for one.
 */
public interface Handler {

    Answer handle(Call call);
}
