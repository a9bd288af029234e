/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm;

import com.zenlafen.tasm.a.c;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the events elements send to whoever listens for them (the page's host). */
public class EventEmitter {
  public interface Listener {
    void onEvent(c event);
  }

  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void a(c event) {
    for (Listener listener : listeners) {
      listener.onEvent(event);
    }
  }
}
