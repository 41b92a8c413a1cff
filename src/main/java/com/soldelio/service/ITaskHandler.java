/*
 * TaskRunner calls handle with a context and an intent whose action maps here.
 */
package com.soldelio.service;

import android.content.Context;
import android.content.Intent;

public interface ITaskHandler {
  void handle(Context context, Intent intent);
}
