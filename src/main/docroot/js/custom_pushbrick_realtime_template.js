// Realtime chart of a push brick. Written per brick by PrepareIndexView from this template.
// The page loads the brick's last values from this JSON file.
var pushbrickRealtimeDataUrl_{IDTOREPLACE} = "data_pushevent_{IDTOREPLACE}.json";
