/*
 * Serializable city entry with three strings: city_py, city_code and city_name.
 */
package com.rennenix.rennenix.model;

import java.io.Serializable;

public class CityModel implements Serializable{
   public String city_py,city_code,city_name;
}
