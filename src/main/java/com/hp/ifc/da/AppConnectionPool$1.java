/*
 * Empty package-private class with no members and no behaviour.
 */
package com.hp.ifc.da;

class AppConnectionPool$1 { }
