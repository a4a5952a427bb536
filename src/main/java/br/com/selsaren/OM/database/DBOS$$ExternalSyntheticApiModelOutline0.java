/*
 * Declares an empty final class with no fields or methods.
 */
package br.com.selsaren.OM.database;

public final class DBOS$$ExternalSyntheticApiModelOutline0 {}
