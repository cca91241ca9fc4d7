package net.mellefen.app;

/**
 * Trigger data binding
 */
@SuppressWarnings("UnusedDeclaration")
public class DataBindingTriggerClass {
}
