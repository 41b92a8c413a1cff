/*
 * Declares a final class with an empty body in the service package.
 */
package com.soldelio.service;

public final class TaskDeclaration {
}
