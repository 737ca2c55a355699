/*
 * Interface with no methods; implementing it only declares the type.
 */
package com.netease.huoche.publicservice;

public interface HuoCheAppService {

}
