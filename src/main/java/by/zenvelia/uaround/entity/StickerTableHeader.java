/*
 * Plain mutable holder of a header name and a cost, both kept as strings and set through the
 * constructor or setters.
 */
package by.zenvelia.uaround.entity;

public class StickerTableHeader {

    private String headerName;
    private String cost;


    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public StickerTableHeader(String headerName, String cost) {
        this.headerName = headerName;
        this.cost = cost;
    }
}
