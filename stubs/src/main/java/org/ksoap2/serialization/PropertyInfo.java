/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves: the name, namespace,
 * type and value of one child element of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;

    public String name;
    public Object type = OBJECT_CLASS;
    private String namespace;
    private Object value;

    public PropertyInfo() {
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
