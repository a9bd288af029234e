/*
 * Empty marker interface that declares no methods, so implementing it adds no behavior.
 */
package com.renrazo.annotation.base;

public interface IService {
}
