/*
 * The single callback the register presenter calls once the server accepts a registration.
 */
package com.bradavia.cywl.ui.register;

public interface IRegisterView {
    void registerSuccess();
}
