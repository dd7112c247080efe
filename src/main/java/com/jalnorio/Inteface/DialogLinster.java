/*
 * Two-outcome callback: implementers receive either Success or Failed, with no arguments.
 */
package com.jalnorio.Inteface;

public interface DialogLinster {
    void Success();
    void Failed();
}
