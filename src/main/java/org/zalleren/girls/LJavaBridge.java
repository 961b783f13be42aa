/*
 * Concrete bridge class that adds only a public no-argument constructor to BaseLJavaBridge.
 */
package org.zalleren.girls;

import base.org.zalleren.girls.BaseLJavaBridge;

public class LJavaBridge extends BaseLJavaBridge{

    public LJavaBridge() {
    }
}
