/*
 * Backs a dynamic proxy for EventListenerSupport by applying each proxied method and its arguments
 * reflectively to the objects in the support's listeners field.
 */
package app.events;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.event.EventListenerSupport;

/**
 * Forwards every proxied call to each listener registered with the support object.
 */
public final class ListenerInvocationHandler implements InvocationHandler {

  public final EventListenerSupport listenerSupport;

  public ListenerInvocationHandler(final EventListenerSupport listenerSupport) {
    super();
    this.listenerSupport = listenerSupport;
  }

  @Override
  public Object invoke(final Object proxy, final Method method, final Object[] args)
      throws IllegalAccessException, InvocationTargetException {
    // Listeners are called in iteration order; if one throws, an InvocationTargetException
    // propagates and the later listeners are skipped. Their return values are discarded, and
    // invoke returns null.
    for (final Object listener : listenerSupport.listeners) {
      method.invoke(listener, args);
    }
    return null;
  }

}
