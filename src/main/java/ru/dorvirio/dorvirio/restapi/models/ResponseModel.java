package ru.dorvirio.dorvirio.restapi.models;

// Для ответов от сервера, которые имеют стандартный вид: {"suc": ...}
public class ResponseModel {

    /**
     * The name must match the JSON key "suc".
     */
    private int suc;

    public ResponseModel(int suc) {
        this.suc = suc;
    }

    public int getSuc() {
        return suc;
    }
}
