/*
 * Paged address list whose Address entries serve both as response items and as rows of the ORMLite
 * table tb_addr. Each Address field maps to a column with the same name, and Address is
 * Serializable.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

public class MyAddressModel extends BaseResp{
   public Rst rst;

   public static class Rst {
      public List<Address> data;
      public PageInfo pageInfo;

      /**
       * ORMLite creates rows reflectively, so Address relies on its implicit no-argument
       * constructor; declaring only a constructor with arguments would stop rows from loading.
       */
      @DatabaseTable(tableName="tb_addr")
      public static class Address implements Serializable {
         @DatabaseField(columnName="uid")
         public String uid;
         @DatabaseField(columnName="aid")
         public String aid;
         @DatabaseField(columnName="u_name")
         public String u_name;
         @DatabaseField(columnName="u_phone")
         public String u_phone;
         /**
          * Column names repeat the field names exactly, including the upper-case TS, so renaming a
          * field does not rename its column.
          */
         @DatabaseField(columnName="TS")
         public String TS;
         @DatabaseField(columnName="is_default")
         public String is_default;
         @DatabaseField(columnName="u_status")
         public String u_status;
         @DatabaseField(columnName="u_address")
         public String u_address;
         @DatabaseField(columnName="u_addrnum")
         public String u_addrnum;
         @DatabaseField(columnName="u_province")
         public String u_province;
         @DatabaseField(columnName="u_city")
         public String u_city;
         @DatabaseField(columnName="u_street")
         public String u_street;
         @DatabaseField(columnName="citycode")
         public String citycode;

      }
   }
}
