/*
 * One single-thread executor, made when the class loads, runs submitted tasks one at a time in
 * submission order.
 */
package cn.belnoro.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the library's shared background executor.
 */
public final class v {
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  private v() {
  }

  public static ExecutorService a() {
    return EXECUTOR;
  }
}
