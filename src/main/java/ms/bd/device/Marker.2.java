package ms.bd.device;

public interface Marker {}
