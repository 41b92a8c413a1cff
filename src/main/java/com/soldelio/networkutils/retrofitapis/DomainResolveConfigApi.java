/*
 * Empty interface that declares no endpoints or constants.
 */
package com.soldelio.networkutils.retrofitapis;

public interface DomainResolveConfigApi {

}
