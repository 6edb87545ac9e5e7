"""Stand-in for the chat API server."""
import json
from http.server import BaseHTTPRequestHandler, HTTPServer

messages = []


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({"messages": messages[int(self.path.split("after=")[1]):]})

    def do_POST(self):
        messages.append(json.loads(self.rfile.read(int(self.headers["Content-Length"])))["message"])
        self.answer({"success": True})

    def answer(self, body):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


HTTPServer(("localhost", 8080), Handler).serve_forever()
