/*
 * Declares no methods, so it only names a module type.
 */
package com.cocos.vs.interfacecore.im;

public interface IImInterface {
}
