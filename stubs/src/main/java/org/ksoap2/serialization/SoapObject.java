/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves: an XML element with
 * child elements (its properties, in document order). Requests are built from it, replies are read into it.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected String namespace;
    protected String name;
    protected final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /** Adds the property in front of the others. */
    public SoapObject InsertProperty(PropertyInfo propertyInfo) {
        properties.add(0, propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** Copies name, namespace, type and value of the property at index into info. */
    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.type = p.type;
        info.setNamespace(p.getNamespace());
        info.setValue(p.getValue());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            b.append(p.name).append('=').append(p.getValue()).append("; ");
        }
        return b.append('}').toString();
    }
}
