/*
 * Single-method callback taking a command string, a dispatch task and a connection object.
 */
package travel.plan;

import androidx.media3.session.e1_2;

import app.contact.ContactPopCallback;

public interface SessionRequestHandler {
    void handleSessionCommand(String commands, e1_2 dispatchTask, ContactPopCallback serviceConnection);
}
