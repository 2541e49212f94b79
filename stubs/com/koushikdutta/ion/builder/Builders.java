// Stand-in for the HTTP request library's request types the app names as Builders.Any.B
// (only used as the type argument of LoadBuilder).
package com.koushikdutta.ion.builder;

public interface Builders {
    interface Any {
        interface B {
        }
    }
}
