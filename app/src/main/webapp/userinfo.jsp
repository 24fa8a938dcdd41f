<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>User</title></head>
<body>
<h1>User ${param.UserEmpNo}</h1>
<p>Name ${param.UserName}</p>
</body>
</html>
