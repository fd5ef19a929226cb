/*
 * Declares a request type that has no fields or methods.
 */
package com.brimelin.model;

public class GetSchoolListRequest {

}
