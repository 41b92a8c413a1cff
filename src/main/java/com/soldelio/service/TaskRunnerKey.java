/*
 * Declares a package-private final class with an empty body.
 */
package com.soldelio.service;

final class TaskRunnerKey {
}
